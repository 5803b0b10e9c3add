/* Stand-in for the Tingyun (networkbench) APM SDK, which is not rebuilt: calls pass straight through to the platform. */
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
