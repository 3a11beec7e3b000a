/* Stand-in for the Meizu push SDK's SubAliasStatus: the alias the server holds for this device. */
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus extends BasicPushStatus {
    private final String alias;

    public SubAliasStatus(String code, String message, String alias) {
        super(code, message);
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
}
