/*
 * Field-less serializable type that ApiService's submitSearchKey call declares as its response
 * data.
 */
package com.kg.bxk_android.model.bean;

import java.io.Serializable;

public class SubmitSearchKeyBean implements Serializable {
}
