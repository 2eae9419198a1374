/*
 * An AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.elsarix.extension.googleidentity;

import android.support.v7.app.AppCompatActivity;

public class GoogleIdentityActivity extends AppCompatActivity
{
}
