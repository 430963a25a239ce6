/*
 * Performs one HTTP GET on its own thread as soon as it is constructed, building the URL from the
 * product id, the saved machine code and a caller-supplied query suffix. The whole body goes to
 * the callback with its line breaks removed, or null on any failure. The callback runs on this
 * background thread, so it must not touch views directly.
 */
package com.alrilix.drio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetchThread extends Thread {
  ResultCallback listener = null;
  String url;

  public HttpFetchThread(final ResultCallback callback, final String query) {
    listener = callback;
    // The query is appended raw, so the caller must start it with & and encode it.
    url = ("http://203.0.113.10:8088/qcf1.php?pid=" + Product.id + "&mc="
        + SaveData.machineCode + query);
    // The system property drio.server (host:port) points the request at another server.
    url = url.replace("203.0.113.10:8088", System.getProperty("drio.server", "203.0.113.10:8088"));
    System.out.println("发送:" + url);
    // No separate start call is needed; construction alone sends the request.
    this.start();
  }

  public static void warmUp() {

  }

  @Override
  public void run() {
    HttpURLConnection connection = null;
    long startTime = System.currentTimeMillis();
    InputStreamReader reader = null;
    String str;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      reader = new InputStreamReader(connection.getInputStream());
      BufferedReader bufferedReader = new BufferedReader(reader);
      StringBuffer buffer = new StringBuffer();
      while (true) {
        String line = bufferedReader.readLine();
        if (line == null)
          break;
        // readLine drops line terminators, so the lines of a reply arrive joined together.
        buffer.append(line);
      }
      System.out.println("字符:" + buffer.length());
      str = buffer.toString();
    } catch (Exception e) {
      e.printStackTrace();
      str = null;
    } finally {
      if (connection != null)
        connection.disconnect();
      if (reader != null)
        try {
          reader.close();
        } catch (IOException ioException) {
          ioException.printStackTrace();
        }
    }
    long endTime = System.currentTimeMillis();
    System.out.println("耗时:" + (endTime - startTime));
    // This runs after errors too, so onResult must accept null.
    listener.onResult(str);
  }
}
