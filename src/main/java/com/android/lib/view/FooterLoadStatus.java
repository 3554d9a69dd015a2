package com.android.lib.view;

public enum FooterLoadStatus {
	canLoadding, //可以进行加载
	loadding, //正在加载state
	loadERROR, //加载失败state
	noMoreData; //没有更多的数据了
}
