/*
 * Reports the current loader target as the fixed string "neoforge"; no other value is returned.
 */
package architectury_inject_aevumvotereward_1218_6b50c8fb3af444ed99ce152924c8efaa_9a4bd4f92e76e47d786c0dcaca02985d5f38e0237a0e423486874782d2fa33acaevumvoterewardcommon1001218devjar;

public final class PlatformMethods {
  public static String getCurrentTarget() {
  return "neoforge";
   }
}
