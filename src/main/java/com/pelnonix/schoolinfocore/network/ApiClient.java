/*
 * A static, mutable base URL; the app icon lookup changes with its value.
 */
package com.pelnonix.schoolinfocore.network;

public class ApiClient {

  public static String CURRENT_BASE_URL = "https://www.api.example/";
}
