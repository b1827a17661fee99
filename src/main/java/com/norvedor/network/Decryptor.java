package com.norvedor.network;

/**
 * The key that decodes these values is not part of the project (the callers pass a placeholder),
 * so nothing is decoded here: decrypt hands the data back exactly as it came.
 */
public class Decryptor {

    public static String decrypt(String key, String data) {
        return data;
    }
}
