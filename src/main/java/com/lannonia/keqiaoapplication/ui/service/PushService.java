/*
 * Subclasses the JPush SDK's JCommonService and adds no behaviour of its own.
 */
package com.lannonia.keqiaoapplication.ui.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
