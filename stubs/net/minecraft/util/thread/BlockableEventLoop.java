// Stand-in for Minecraft's BlockableEventLoop: runs tasks one after another on one server thread.
package net.minecraft.util.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BlockableEventLoop implements Executor {
    private final Executor thread = Executors.newSingleThreadExecutor();

    @Override public void execute(Runnable task) { thread.execute(task); }
}
