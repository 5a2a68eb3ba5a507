/*
 * Holds a server reply as a numeric code, a message and string content.
 */
package com.teldalia.byelone;

public class Response {
    public int code;
    public String msg;
    public String content;
}
