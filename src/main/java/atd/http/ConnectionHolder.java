/*
 * Supplies a ConnectionConfigurator whose configure passes the connection through dispatch and
 * gets it back as is, with no settings applied; dispatch ignores its selectors and hash.
 */
package atd.http;

import java.net.HttpURLConnection;

final class ConnectionHolder extends ConnectionConfigurator {
  private static int seq = 0;
  private static int seqIndex = 1;

  public ConnectionHolder() {}

  public static Object dispatch(Object[] args, int selectorA, int selectorB, int hash) {
    return connectionOf(args);
  }

  // Hands back the given connection unchanged.
  private static Object connectionOf(Object[] args) {
    ConnectionHolder holder = (ConnectionHolder) args[0];
    HttpURLConnection connection = (HttpURLConnection) args[1];
    // seq is only read here and stays 0, so next is 13, which is odd; the check falls through and
    // the connection is returned.
    int next = seq + 13;
    seqIndex = next % 128;
    if (next % 2 == 0) {
      int unreachable = 17 / 0;
    }
    return connection;
  }

  @Override
  public final HttpURLConnection configure(HttpURLConnection connection) {
    return (HttpURLConnection) dispatch(new Object[]{this, connection}, 235724819, -235724819,
        System.identityHashCode(this));
  }
}
