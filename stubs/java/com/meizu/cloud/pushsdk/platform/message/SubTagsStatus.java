/* Stand-in for the Meizu push SDK's SubTagsStatus: the tags the server holds for this device. */
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;
import java.util.List;

public class SubTagsStatus extends BasicPushStatus {
    private final List<Tag> tagList;

    public SubTagsStatus(String code, String message, List<Tag> tagList) {
        super(code, message);
        this.tagList = tagList;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public static class Tag implements Serializable {
        private final String tagName;

        public Tag(String tagName) {
            this.tagName = tagName;
        }

        @Override
        public String toString() {
            return tagName;
        }
    }
}
