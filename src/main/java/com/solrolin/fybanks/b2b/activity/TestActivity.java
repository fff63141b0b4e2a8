/*
 * Declares an activity that extends BaseActivity and adds nothing of its own.
 */
package com.solrolin.fybanks.b2b.activity;

public class TestActivity extends BaseActivity{
}
