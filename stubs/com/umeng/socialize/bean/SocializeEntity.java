// Stand-in for the Umeng social SDK 4.x com.umeng.socialize.bean.SocializeEntity: the entity handed to share/oauth listeners (the app reads nothing from it).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
