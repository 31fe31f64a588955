// Stand-in for Fabric's Kit (io.fabric.sdk.android): a marker for what Fabric.with is given.
package io.fabric.sdk.android;

public abstract class Kit {
}
