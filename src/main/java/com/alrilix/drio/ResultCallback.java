/*
 * Receives the HttpFetchThread response body, or null when the request failed.
 */
package com.alrilix.drio;

public interface ResultCallback {
  public abstract void onResult(String data);
}
