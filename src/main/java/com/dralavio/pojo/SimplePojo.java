/*
 * Carries the return flag that JsonParsor.SimpleParser read from a reply.
 */
package com.dralavio.pojo;

public class SimplePojo {

    private final boolean returned;

    public SimplePojo(boolean returned) {
        this.returned = returned;
    }

    public boolean isReturned() {
        return returned;
    }
}
