package org.elvilin;

public class App {
    /**
     * Empty entry point. Running it exits at once.
     */
    public static void main(String[] args) {
    }
}
