/*
 * Sends one plain-text mail on a background thread through an SMTP session built from Constant's
 * host and port, with no login set. The result is true once Transport.send returns; a
 * MessagingException is logged and turned into false.
 */
package com.belviTec.HindiSongsLyrics.MyAsyncTask;

import android.os.AsyncTask;
import android.util.Log;

import com.belviTec.HindiSongsLyrics.Utility.Constant;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Mails an error report over SMTP to the address set in Constant.
 */
public class SendEmailTask extends AsyncTask<Void, Void, Boolean> {

    private final String subject;
    private final String body;

    public SendEmailTask(String subject, String body) {
        this.subject = subject;
        this.body = body;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", Constant.SMTP_HOST);
        // The port is stored as a String because Properties.getProperty, which JavaMail reads
        // settings through, returns null for non-String values.
        properties.put("mail.smtp.port", String.valueOf(Constant.SMTP_PORT));
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(properties));
            message.setFrom(new InternetAddress(Constant.EMAIL_FROM));
            // InternetAddress.parse takes a comma-separated list, so EMAIL_TO may name several
            // recipients.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(Constant.EMAIL_TO));
            message.setSubject(subject);
            message.setText(body);
            Transport.send(message);
            return true;
        } catch (MessagingException e) {
            Log.e("SendEmailTask", "error report not sent", e);
            return false;
        }
    }
}
