// Stand-in for the Aevum vote API (unreachable here), votes in memory. Arguments: PORT TOKEN, then PLAYER or PLAYER:UUID per vote.
package aevum;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AevumApi {
    public static void main(String[] args) throws Exception {
        Map<String, Map<String, String>> votes = new LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] vote = (args[i] + ":").split(":", 3);
            votes.put("" + i, Map.of("id", "" + i, "player", vote[0], "uuid", vote[1]));
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        http.createContext("/votes", ex -> {
            String[] path = ex.getRequestURI().getPath().split("/");
            String body = "";
            int code = 404;
            if (!("Bearer " + args[1]).equals(ex.getRequestHeaders().getFirst("Authorization"))) code = 401;
            else if (path.length == 2) { code = 200; body = new Gson().toJson(votes.values()); }
            else if (path.length == 4 && path[3].equals("claim") && votes.remove(path[2]) != null) code = 200;
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(code, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        http.start();
    }
}
