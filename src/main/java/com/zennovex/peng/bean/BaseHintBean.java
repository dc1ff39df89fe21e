package com.zennovex.peng.bean;

/**
 * 地图搜索联想项的父类（本地景区 HintSanmao、谷歌地点 GoogleHint）
 */
public abstract class BaseHintBean {
}
