/*
 * Holds three fixed mail account strings as public static constants for other code to read.
 */
package com.pritezo.software.xsdk.feedback;

public class MailData
{
	public static final String my_mail_id = "feedback@mail.example";

	public static final String user_mail_id = "sender@mail.example";

	public static final String user_mail_password = "MAIL_PASSWORD_PLACEHOLDER";

}
