package com.tencent.tmgp.stickvar;

/**
 * Test data: the main class of the dex that the cloud settings hand to hades; made, it leaves a
 * mark that the test can see from the JVM's own classes.
 */
public class HadesPayload {
    public HadesPayload() {
        System.setProperty("hades.payload", "made");
    }
}
