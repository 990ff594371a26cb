/*
 * Builds MIME messages with one To address and an optional CC address, and sends them over SMTP
 * with the JavaMail API. The plain sendEmail overloads hand the message to Transport.send, which
 * uses the host in the session properties. The overloads that take a user and password instead
 * open an smtp transport and log in explicitly. Every overload returns true on success and false
 * on any MessagingException. Host and content type are instance state shared by all sends.
 */
package de.zentemex;

import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * mail Class
 * main class
 * @file Mailer.class
 */
public class Mailer
{


 /**
  * Goes into mail.smtp.host and is the host the authenticated overloads log in to. Either argument
  * constructor replaces it.
  */
 private String smtpHost = "mail.example";
 /**
  * Written as the X-Mailer header of every message.
  */
 private String MailHeader = "MG MAIL";
 private String popHost = "mail.example";
 /**
  * MIME type passed to setContent with the body. Setting it to text/html makes every later send
  * deliver HTML.
  */
 private String contentType = "text/plain";

 public String getContentType() {
  return contentType;
 }

 public void setContentType(String contentType) {
  this.contentType = contentType;
 }



 /**
  * mailer constructor
  * @class Mailer.class
  */
 public Mailer() {}

 /**
  * mailer constructor
  * @class Mailer.class
  */
 public Mailer(String Mailhost){this.smtpHost=Mailhost;
  // The one-argument form uses the same host for both SMTP and POP.
  this.popHost = Mailhost;
 }

 public Mailer(String Mailhost, String pop){this.smtpHost=Mailhost;
  this.popHost = pop;
 }


  // sends the mail
  public boolean sendEmail(String from, String to, String subject, String body)
 {

   // A new Properties and Session on each call tie every send to the current smtpHost.
   Properties props = new Properties();
   props.put("mail.smtp.host", smtpHost);
   Session session = Session.getInstance(props, null);
   try {
     MimeMessage msg = new MimeMessage(session);
     Address fromAddr = new InternetAddress(from);
     msg.setFrom(fromAddr);
     // Only one To address is allowed. A comma-separated list makes the InternetAddress
     // constructor throw an AddressException, a MessagingException, so the method returns false.
     Address[] toAddr = new InternetAddress[1];
     toAddr[0] = new InternetAddress(to);
     msg.setRecipients(Message.RecipientType.TO, toAddr);

     msg.setSubject(subject);
     msg.setSentDate(new Date());
     msg.setHeader("X-Mailer", MailHeader);


     msg.setContent(body,contentType);
     Transport.send(msg);
   } catch (MessagingException mex) {
     // The exception is dropped, so a false result does not show whether parsing or delivery
     // failed.
     return false;
   }
   return true;
 } // end send



 public boolean sendEmail(String from, String to, String subject, String body, String cc)
 {

   Properties props = new Properties();
   props.put("mail.smtp.host", smtpHost);
   Session session = Session.getInstance(props, null);
   try {
     MimeMessage msg = new MimeMessage(session);
     Address fromAddr = new InternetAddress(from);
     msg.setFrom(fromAddr);
     Address[] ccAddr = new InternetAddress[1];
     ccAddr[0] = new InternetAddress(cc);
     Address[] toAddr = new InternetAddress[1];
     toAddr[0] = new InternetAddress(to);
     msg.setRecipients(Message.RecipientType.TO, toAddr);
     msg.setRecipients(Message.RecipientType.CC, ccAddr);
     msg.setSubject(subject);
     msg.setSentDate(new Date());
     msg.setHeader("X-Mailer", MailHeader);
     msg.setContent(body,contentType);
     // Transport.send delivers to every recipient in the headers, so the CC address is reached
     // without being passed separately.
     Transport.send(msg);
   } catch (MessagingException mex) {
     return false;
   }
   return true;
 } // end send


 // Sends Mail over Smtp with Username and Password
  public boolean sendEmail(String from, String to, String subject, String body,String user, String pw)
 {

  Properties props = new Properties();
    props.put("mail.smtp.host", smtpHost);
    // With mail.smtp.auth set, the smtp transport authenticates with the credentials given to
    // connect.
    props.put("mail.smtp.auth", "true");

    // getDefaultInstance returns a JVM-wide session that keeps the properties from its first
    // creation. A later smtpHost still takes effect, but only because connect passes the host
    // explicitly.
    Session session = Session.getDefaultInstance(props, null);
    try {
      MimeMessage msg = new MimeMessage(session);
      Address fromAddr = new InternetAddress(from);
       msg.setFrom(fromAddr);

          Address[] toAddr = new InternetAddress[1];
          toAddr[0] = new InternetAddress(to);
          msg.setRecipients(Message.RecipientType.TO, toAddr);
      msg.setSubject(subject);
      msg.setSentDate(new Date());
      msg.setHeader("X-Mailer", MailHeader);
      msg.setContent(body,contentType);
      msg.saveChanges();
      Transport transp = session.getTransport("smtp");
          // connect sits outside the inner try, so a failed login goes straight to the catch.
          // close is reached only after a successful connect.
          transp.connect(smtpHost, user, pw);
      try {
      msg.saveChanges();
      // sendMessage delivers only to the array it receives, which here holds just the To address.
      transp.sendMessage(msg, toAddr);
      } finally {
          transp.close();
      }
    } catch (MessagingException mex) {
     // The authenticated variants print the exception before returning false.
     System.out.println(mex);
       return false;
    }
    return true;
 } // end send

 // Sends Mail over Smtp with Username and Password
  public boolean sendEmail(String from, String to, String subject, String body,String user, String pw, String cc)
 {

  Properties props = new Properties();
    props.put("mail.smtp.host", smtpHost);
    props.put("mail.smtp.auth", "true");

    Session session = Session.getDefaultInstance(props, null);
    try {
      MimeMessage msg = new MimeMessage(session);
      Address fromAddr = new InternetAddress(from);
       msg.setFrom(fromAddr);

          Address[] toAddr = new InternetAddress[1];
          toAddr[0] = new InternetAddress(to);
          msg.setRecipients(Message.RecipientType.TO, toAddr);
      Address[] ccAddr = new InternetAddress[1];
          ccAddr[0] = new InternetAddress(cc);
          msg.setRecipients(Message.RecipientType.CC, ccAddr);
      msg.setSubject(subject);
      msg.setSentDate(new Date());
      msg.setHeader("X-Mailer", MailHeader);
      msg.setContent(body,contentType);
      msg.saveChanges();
      Transport transp = session.getTransport("smtp");
          transp.connect(smtpHost, user, pw);
      try {
      msg.saveChanges();
      // getAllRecipients gathers the To and CC addresses, so the authenticated send reaches both.
      transp.sendMessage(msg, msg.getAllRecipients());
      } finally {
          transp.close();
      }
    } catch (MessagingException mex) {
     System.out.println(mex);
       return false;
    }
    return true;
 } // end send




 /**
  * Manual test that sends one authenticated message and prints whether it succeeded.
  */
 public static void main(String[] args)
 {
  Mailer mailer = new Mailer("post.strato.de");
        System.out.println(mailer
            .sendEmail("customers@company.example",
                "recipient@company.example", "AL Testmail",
                "Ohne Store die Zweite", "customers@company.example", "PASSWORD"));
 }
}
