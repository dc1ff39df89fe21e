/*
 * Abstract Serializable base that makes subclasses supply coordinates, an address, name, picture
 * URL, id, index and a checked flag through getters and setIs_Checked. It stores only a protected
 * name field.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 地图模式下 景区和 景点的 父类
 */
public abstract class BaseScenicBean implements Serializable {
    protected String name;
    public abstract double getLat();
    public abstract double getLng();
    public abstract String getAdress();
    public abstract String getName();
    public abstract String getPicUrl();
    public abstract int getId();
    public abstract int getIndex();
    public abstract boolean is_Checked();
    public abstract boolean getChecked();
    public abstract void setIs_Checked(boolean is_Checked);
}
