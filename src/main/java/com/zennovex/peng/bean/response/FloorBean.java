/*
 * One floor's display name paired with an int scenic id, both read-only.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 室内景点的一层，scenic_id 为该层对应的景区 id
 */
public class FloorBean implements Serializable {
    private String name;
    private int scenic_id;

    public String getName() {
        return name;
    }

    public int getScenic_id() {
        return scenic_id;
    }
}
