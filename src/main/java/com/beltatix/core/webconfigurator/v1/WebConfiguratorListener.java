/*
 * Notified by WebConfigurator when configuring and ad loading have finished or been skipped.
 */
package com.beltatix.core.webconfigurator.v1;

public interface WebConfiguratorListener {
    void onConfigurationDone();
}
