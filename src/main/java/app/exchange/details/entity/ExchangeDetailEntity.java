/*
 * Goods exchange details mapped by Gson, with each field taking the JSON key named in its
 * SerializedName. toString renders them all.
 */
package app.exchange.details.entity;

import app.util2.StringUtils;

import com.google.gson.annotations.SerializedName;

public final class ExchangeDetailEntity {

   /**
    * tips is printed under the label rule in toString.
    */
   @SerializedName("tips")
   public String tips;
   @SerializedName("amount")
   public int amount;
   @SerializedName("account_name")
   public String accountName;
   @SerializedName("exchange_type")
   public int exchangeType;
   @SerializedName("account_type")
   public int accountType;
   /**
    * points appears under the label point in toString.
    */
   @SerializedName("points")
   public int points;
   @SerializedName("arrival_description")
   public String arrivalDescription;
   @SerializedName("amount_unit")
   public int amountUnit;

   @Override
   public String toString() {
      // Labels and field order in the output differ from the declaration order. String fields are
      // wrapped in single quotes, so a null one prints as 'null'.
      StringBuilder builder = StringUtils.newBuilder("ExchangeDetailEntity{exchangeType=")
       .append(exchangeType)
       .append(", point=")
       .append(points)
       .append(", amount=")
       .append(amount)
       .append(", amountUnit=")
       .append(amountUnit)
       .append(", accountType=")
       .append(accountType)
       .append(", accountName='")
       .append(accountName)
       .append('\'')
       .append(", rule='")
       .append(tips)
       .append('\'')
       .append(", arrivalDescription='")
       .append(arrivalDescription)
       .append('\'')
       .append('}');
      return builder.toString();
   }
}
