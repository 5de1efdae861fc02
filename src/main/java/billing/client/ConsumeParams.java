/*
 * Carries one purchase token for a consume call, built through a nested builder whose build()
 * throws while the token is null; the result exposes only a getter.
 */
package billing.client;

public final class ConsumeParams {
   
   public final static class ConsumeParamsBuilder {
           private String purchaseToken;
   
           private ConsumeParamsBuilder() {
           }
   
           public ConsumeParams build() {
                   // Null is the only value refused; an empty token still builds.
                   if (purchaseToken == null) {
                           throw new IllegalArgumentException("Purchase token must be set");
                   }
				   ConsumeParams params = new ConsumeParams();
				   params.purchaseToken = purchaseToken;
				   return params;
           }
   
           /**
            * Returns the same builder so calls can be chained, and may be called again to replace
            * the token before build().
            */
           public ConsumeParamsBuilder setPurchaseToken(String token) {
                   this.purchaseToken = token;
                   return this;
           }
   }
   private String purchaseToken;

   /**
    * Private, so every instance passes the null check in build().
    */
   private ConsumeParams() {
   }
   
   public static ConsumeParamsBuilder newBuilder() {
           return new ConsumeParamsBuilder();
   }
   
   public String getPurchaseToken() {
           return purchaseToken;
   }
}
