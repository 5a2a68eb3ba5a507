/*
 * Declares a fieldless type whose only information is its class.
 */
package com.teldalia.byelone.event;

public class ChatTopEvent {
}
