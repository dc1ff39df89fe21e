package com.zennovex.peng.view;

/**
 * Inherits BaseFragment's event bus and page statistics handling unchanged.
 */
public class AudioManagerFragment extends BaseFragment{

}
