package com.solrolin.fybanks.b2b.activity;

/**
 * 旧页面基类
 */
public class OldBaseActivity extends BaseActivity {
}
