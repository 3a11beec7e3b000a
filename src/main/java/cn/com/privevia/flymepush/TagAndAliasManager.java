package cn.com.privevia.flymepush;

import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

import java.util.List;

/**
 * 记住最近一次魅族返回的别名和标签，FlymePushReceiver 用它判断是绑定还是解绑、添加还是删除
 */
public class TagAndAliasManager {
    private static final TagAndAliasManager INSTANCE = new TagAndAliasManager();
    private String alias = "";
    private List<SubTagsStatus.Tag> tagList;

    public static TagAndAliasManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getAlias() {
        return alias;
    }

    public synchronized void setAlias(String alias) {
        this.alias = alias;
    }

    public synchronized List<SubTagsStatus.Tag> getTagList() {
        return tagList;
    }

    public synchronized void setTagList(List<SubTagsStatus.Tag> tagList) {
        this.tagList = tagList;
    }
}
