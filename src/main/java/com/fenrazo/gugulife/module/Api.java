/*
 * Declares a single constant holding a base URL for HTTP requests.
 */
package com.fenrazo.gugulife.module;

public interface Api {

    String BASE_URL = "https://www.backend.example/youshi/";

}
