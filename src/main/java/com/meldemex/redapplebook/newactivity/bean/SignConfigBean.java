/*
 * Bean with no fields or methods; it only names a type.
 */
package com.meldemex.redapplebook.newactivity.bean;

public class SignConfigBean {
}
