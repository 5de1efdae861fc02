/*
 * Carries one purchase token, built through a nested builder that refuses to build while the token
 * is unset; the finished object offers only a getter.
 */
package billing.client;

public final class AcknowledgeParams {
   
   public final static class AcknowledgeParamsBuilder {
           private String purchaseToken;

           /**
            * Private, so instances come only from newBuilder().
            */
           private AcknowledgeParamsBuilder() {
           }
   
           public AcknowledgeParams build() {
                   // Only null is rejected here; an empty string passes and is copied as is.
                   if (purchaseToken == null) {
                           throw new IllegalArgumentException("Purchase token must be set");
                   }
                   AcknowledgeParams params = new AcknowledgeParams();
                   params.purchaseToken = purchaseToken;
                   return params;
           }
   
           /**
            * Accepts null without complaint; the check happens at build().
            */
           public AcknowledgeParamsBuilder setPurchaseToken(String token) {
                   this.purchaseToken = token;
                   return this;
           }
   }
   private String purchaseToken;
   
   /**
    * Private, so build() is the only way to get an instance with its token set.
    */
   private AcknowledgeParams() {
   }
   
   public static AcknowledgeParamsBuilder newBuilder() {
           return new AcknowledgeParamsBuilder();
   }
   
   public String getPurchaseToken() {
           return purchaseToken;
   }
}
