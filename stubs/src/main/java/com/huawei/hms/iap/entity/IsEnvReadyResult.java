/* Stand-in for the Huawei HMS IAP SDK (billing is not rebuilt): plain, only what the plug-in calls. */
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
