/*
 * Runs the Spin1 spinner, but its constructor swaps in its own count and break keys before
 * onCreate reads them.
 */
package com.jaltaren.priyocash;

public class Spin2 extends Spin1 {

    public Spin2() {
        spincountKey = "spincount2";
        spintimeKey = "spin2time";
    }
}
