/*
 * Describes one feature entry by drawable icon id, display name and integer type, with equals and
 * hashCode built over all three fields so two instances with the same values compare as equal.
 */
package com.privevia.hljairrecharge.data.bean;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 功能数据类 icon id name type
 * @see EqualsBuilder 判断对象是否相等
 * @see HashCodeBuilder 用来合适的生成hashCode的
 */
public class IndexFeaturesDataBean {

    /**
     * 图标id
     */
    @DrawableRes
    private int iconId;
    /**
     * 功能名称
     */
    private String name;
    /**
     * 功能类型
     */
    private int type;

    /**
     * Leaves iconId and type at 0 and name null until the setters fill them.
     */
    public IndexFeaturesDataBean() {
    }

    public IndexFeaturesDataBean(@DrawableRes int iconId, String name, int type) {
        this.iconId = iconId;
        this.name = name;
        this.type = type;
    }

    /**
     * The name is resolved once through context.getString and stored as a String, so later locale
     * or configuration changes do not update it.
     */
    public IndexFeaturesDataBean(Context context, @DrawableRes int iconId, @StringRes int stringId, int type) {
        this.iconId = iconId;
        this.name = context.getString(stringId);
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a base-class instance, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        IndexFeaturesDataBean rhs = (IndexFeaturesDataBean) obj;
        // Ints are compared by value and name through equals, so two null names count as equal.
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.iconId, rhs.iconId);
        builder.append(this.type, rhs.type);
        builder.append(this.name, rhs.name);
        return builder.isEquals();
    }

    /**
     * getter method
     */
    public int getIconId() {
        return this.iconId;
    }

    /**
     * getter method
     */
    public String getName() {
        return this.name;
    }

    /**
     * getter method
     */
    public int getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires odd seeds such as 17 and 37; hashing the same three fields that
        // equals compares keeps equal objects on equal hashes.
        HashCodeBuilder builder = new HashCodeBuilder(17, 37);
        builder.append(this.iconId);
        builder.append(this.name);
        builder.append(this.type);
        return builder.toHashCode();
    }

    /**
     * setter method
     *
     * @param iconId
     * @see #iconId
     */
    public void setIconId(@DrawableRes int iconId) {
        // Every setter changes the hash, so mutating an instance already stored in a HashSet or
        // used as a HashMap key leaves it in the wrong bucket.
        this.iconId = iconId;
    }

    /**
     * setter method
     *
     * @param name
     * @see #name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * setter method
     *
     * @param type
     * @see #type
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "IndexFeaturesDataBean{" +
                "iconId=" + iconId +
                ", name='" + name + '\'' +
                ", type=" + type +
                '}';
    }
}
