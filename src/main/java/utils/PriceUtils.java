/*
 * Formats and sums prices, maps order status codes to Chinese labels, and holds static values
 * shared across screens, such as the last order's code and creation time, which setLastOrder sets
 * together.
 */
package utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceUtils
{

  public static String defaultValue ="" ;

  public static String lastOrderCreateTime;

  public static String lastOrderCode;

  public static boolean enabledFlag = true;

  public static boolean disabledFlag = false;

  public static boolean reloadOrdersOnVisible = true;

  public static String extraInfo;

  public static void setLastOrder(String orderCode, String createTime){
    PriceUtils.lastOrderCreateTime = createTime;
    PriceUtils.lastOrderCode = orderCode;
  }

  /** 格式化为两位小数 */
  public static String formatPrice(double price) {
    // Always two decimals and at least one integer digit, e.g. 5 becomes 5.00; DecimalFormat
    // rounds HALF_EVEN by default.
    DecimalFormat df = new DecimalFormat("######0.00");
    return df.format(price);
  }

  public static double addAmount(String goodsPrice,int quantity, double originPrice)
  {
    double resultPrice = originPrice;
    // When CollectionUtil.isEmpty reports the price as empty, the total is returned unchanged; a
    // non-numeric string makes parseDouble throw NumberFormatException.
    if(CollectionUtil.isEmpty(goodsPrice)) return resultPrice;

    double price = Double.parseDouble(goodsPrice);
    resultPrice = originPrice + price * quantity;

    DecimalFormat decimalFormat=new DecimalFormat("0.00");
    // Negative totals are clamped to 0, then rounded to two decimals by formatting and parsing
    // back; e.g. 10.5 plus 3.333 times 2 is 17.166, which becomes 17.17.
    if(resultPrice < 0) resultPrice = 0;
    resultPrice = Double.parseDouble(decimalFormat.format(resultPrice));

    return resultPrice;
  }

  /** 四舍五入保留两位小数，并去掉小数点后末尾的零 */
  public static String formatTrimmedDecimal(double value) {
    String decimalString = BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    if (decimalString.isEmpty()) {
      return null;
    } else {
      // With the $ anchor, the lazy 0+? still removes every trailing zero, then a bare trailing
      // dot goes; e.g. 2.50 becomes 2.5 and 3.00 becomes 3. The dot check stops zeros in a whole
      // number such as 100 from being stripped.
      return (decimalString.indexOf(".") > 0) ? decimalString.replaceAll("0+?$", "").replaceAll("[.]$", "") : decimalString;
    }
  }

  public static String orderStatusText(int status){
    if(status  == 1){
      return "待支付";
    }
    if(status == 2){
      return "待发货";
    }
    if(status == 3){
      return "待收货";
    }
    if(status == 4){
      return "交易完成";
    }
    // Codes other than 1 to 4 map to an empty string.
    return "";
  }
}
