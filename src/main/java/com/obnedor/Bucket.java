/*
 * Mutable holder of three strings, bc, bc0 and bc1, which BucketAdapter reads through the getters
 * to fill the three text views of one list row; each field can be replaced through its setter.
 */
package com.obnedor;

public class Bucket {
    private String bc;
    private String bc0;
    private String bc1;


    public Bucket(String bc, String bc0, String bc1) {
        this.bc = bc;
        this.bc0 = bc0;
        this.bc1 = bc1;
    }

    public String getBc() {
        return bc;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    public String getBc0() {
        return bc0;
    }

    public void setBc0(String bc0) {
        this.bc0 = bc0;
    }

    public String getBc1() {
        return bc1;
    }

    public void setBc1(String bc1) {
        this.bc1 = bc1;
    }
}
