package com.pritezo.software.xsdk.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.pritezo.software.xsdk.activity.ActivityUtils;
import com.pritezo.software.xsdk.activity.BaseActivity;
import com.pritezo.software.xsdk.logger.Logger;
import com.pritezo.software.xsdk.utils.ApplicationUtils;
import com.pritezo.software.xsdk.view.ThemeManager;
import com.pritezo.software.xsdk.view.ToastMaster;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * The feedback screen: mails the user's text and contact from MailData.user_mail_id to
 * MailData.my_mail_id. Empty text and text over MAX_WORDS characters are refused.
 */
public class Feedback extends BaseActivity {

	/** The longest text accepted; left_word_num counts down from it. */
	private static final int MAX_WORDS = 500;
	private EditText edittext;
	private EditText userid;
	private TextView left_word_num;
	private ProgressDialog progressDialog;
	private Handler handler = new Handler();

	/**
	 * The screen has its own layout: its bottom bar holds back and submit, so there is no title
	 * bar.
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.feedback);
		findViewById(R.id.bottombar).setBackgroundColor(
				getResources().getColor(ThemeManager.getInstance().theme_color));
		edittext = (EditText) findViewById(R.id.edittext);
		userid = (EditText) findViewById(R.id.userid);
		left_word_num = (TextView) findViewById(R.id.left_word_num);
		left_word_num.setText(String.valueOf(MAX_WORDS));
		edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Goes below zero when the text is too long.
				left_word_num.setText(String.valueOf(MAX_WORDS - s.length()));
			}
		});
		findViewById(R.id.ret).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finish(Feedback.this);
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Sends off the main thread; the screen closes only after a successful send, so on a failure
	 * the text stays for another try.
	 */
	private void submit() {
		String content = edittext.getText().toString();
		if (content.trim().length() == 0) {
			edittext.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
			ToastMaster.showToast(this, R.string.feedback_input);
			return;
		}
		if (content.length() > MAX_WORDS) {
			ToastMaster.showToast(this, R.string.feedback_input_too_much);
			return;
		}
		final String subject = getString(R.string.feedback_info) + " - " + appInfo(this);
		final String text = getString(R.string.feedback_content) + content + "\n"
				+ getString(R.string.feedback_from) + userid.getText().toString();
		progressDialog = ProgressDialog.show(this, null, getString(R.string.feedback_submiting),
				true, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean sent = false;
				try {
					sendMail(subject, text);
					sent = true;
				} catch (Exception e) {
					Logger.e("feedback send error: " + e);
				}
				final boolean success = sent;
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						if (success) {
							ToastMaster.showToast(Feedback.this, R.string.feedback_success);
							ActivityUtils.finish(Feedback.this);
						} else {
							ToastMaster.showToast(Feedback.this, R.string.network_error);
						}
					}
				});
			}
		}).start();
	}

	/** The app's name and version, to tell the mails of different apps and versions apart. */
	static String appInfo(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()) + " "
				+ ApplicationUtils.getVersionName(context);
	}

	/**
	 * Mails the text from MailData.user_mail_id, signed in with its password, to
	 * MailData.my_mail_id; blocks, so it runs off the main thread. The SMTP server is JavaMail's own
	 * settings mail.smtp.host and mail.smtp.port when the system properties give them, else
	 * smtp.&lt;the sender's domain&gt; on the default port.
	 */
	static void sendMail(String subject, String text) throws MessagingException {
		Properties props = new Properties(System.getProperties());
		if (props.getProperty("mail.smtp.host") == null) {
			props.setProperty("mail.smtp.host",
					"smtp." + MailData.user_mail_id.substring(MailData.user_mail_id.indexOf('@') + 1));
		}
		if (props.getProperty("mail.smtp.auth") == null) {
			props.setProperty("mail.smtp.auth", "true");
		}
		MimeMessage message = new MimeMessage(Session.getInstance(props));
		message.setFrom(new InternetAddress(MailData.user_mail_id));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(MailData.my_mail_id));
		message.setSubject(subject, "UTF-8");
		message.setText(text, "UTF-8");
		message.setSentDate(new Date());
		Transport.send(message, MailData.user_mail_id, MailData.user_mail_password);
	}
}
