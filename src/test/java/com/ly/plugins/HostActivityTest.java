/*
 * Checks that setting up HostActivity logs init success for both the account and pay agents.
 */
package com.ly.plugins;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HostActivityTest extends HostTestBase {

    @Test
    public void startInitsBothAgents() {
        assertTrue(logged("account onInitSuccess"));
        assertTrue(logged("pay onInitSuccess"));
    }
}
