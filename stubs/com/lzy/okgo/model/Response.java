// Stand-in for the OkGo download library's response type (com.lzy.okgo.model), which Maven Central does not serve.
package com.lzy.okgo.model;

/**
 * Empty and not generic, unlike OkGo's Response<T>.
 */
public class Response {
}
