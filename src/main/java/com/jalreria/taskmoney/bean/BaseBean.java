/*
 * Empty supertype that makes every subclass Serializable without adding any members.
 */
package com.jalreria.taskmoney.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
