package com.teldalia.byelone.uitls;

import java.util.UUID;

public class UUIDUtil {

    /** A random UUID as 32 hex characters without dashes. */
    public static String generateUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
