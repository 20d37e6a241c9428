/*
 * Verification-code input drawn as a row of underlined slots. The real EditText text is
 * transparent, and onDraw paints each typed character centred over its own underline.
 * afterTextChanged copies the text into sb, trims anything past totalCount and fires the
 * completion listener when the length reaches totalCount. It also shifts the left padding so the
 * hidden caret sits at the next slot. onSizeChanged sets the slot width that both drawing and
 * padding depend on.
 */
package com.ixsara.educationfuture.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixsara.educationfuture.R;

public class VerifyEditText extends AppCompatEditText {
  private int width;
  private int height;
  private int totalCount; //总数
  private int lineColor;//线的颜色
  private int textColor;//字体颜色
  private int intervalLength; //间隔长度
  private int textLineLength; //每个字符线的长度
  private Paint mLinePaint;
  private Paint mTextPaint;

  //输入的字段
  private StringBuffer sb = new StringBuffer();

  private String TAG = this.getClass().getSimpleName();

  public VerifyEditText(Context context) {
    this(context, null);
  }

  public VerifyEditText(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.editTextStyle);
  }

  public VerifyEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Styleable indexes 0 to 3 give count, gap, line colour and text colour, defaulting to 4 slots
    // and a 30 px gap.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerifyEditText, defStyle, 0);
    totalCount = ta.getInt(0, 4);
    intervalLength = ta.getInt(1, 30);
    lineColor = ta.getColor(2, getColor(R.color.background_color));
    textColor = ta.getColor(3, getColor(R.color.black));
    ta.recycle();
    initView();
  }

  private void initView() {
    setMaxLines(1);
    setLines(1);
    //防止长按弹出复制选择控件
    setOnLongClickListener((v) ->true);
    //处理修改光标问题
    setOnTouchListener((v, event) -> {
      setFocusable(true);
      setFocusableInTouchMode(true);
      requestFocus();
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(VerifyEditText.this, 0);
      // Returning true consumes the touch, so EditText's own caret placement and selection never
      // run; focus and the keyboard are requested by hand instead.
      return true;
    });
    setTextColor(getColor(android.R.color.transparent));//去掉字段输入原始显示模式
    mLinePaint = new Paint();
    mLinePaint.setColor(lineColor);
    mLinePaint.setAntiAlias(true);
    mLinePaint.setStrokeWidth(3);

    mTextPaint = new Paint();
    mTextPaint.setTextSize(sp2px(22));
    mTextPaint.setFakeBoldText(true);
    mTextPaint.setColor(textColor);
    mTextPaint.setAntiAlias(true);

    addTextChangedListener(textWatcher);
  }

  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // sb is rebuilt on every change, so it mirrors the field's text up to totalCount characters.
      sb.delete(0, sb.length());
      if (!TextUtils.isEmpty(s.toString())) {
        //限制输入长度
        if (s.toString().length() > totalCount) {
          // Deleting the excess runs this watcher again with the trimmed text, and that pass
          // updates sb, the padding and the listener; the return keeps this pass from doing it as
          // well.
          s.delete(totalCount, s.length());
          return;
        } else {
          sb.append(s);
          // Fires each time the text reaches exactly totalCount characters, including after an
          // over-long paste has been trimmed.
          if (sb.toString().length() == totalCount) { //输入完成
            if (null != listener) {
              listener.onInputComplete(sb.toString());
            }
          }
        }
      }
      //设置光标的位置
      int paddLeft = 0;
      if (sb.length() < totalCount) { //输入未完成
        // Puts the caret mid-way into the next empty slot: the slot start plus half a slot, minus
        // the width the typed text takes in the field's own paint. E.g. slot 100, gap 30, one
        // character 12 px wide: 130 + 50 - 12 = 168.
        paddLeft
            = (int) ((textLineLength + intervalLength) * sb.length() + textLineLength / 2 - getPaint().measureText(!TextUtils.isEmpty(
            sb.toString()) ? sb.toString() : ""));
      } else { //显示完成
        // When full, the caret goes to the last slot instead, shifted by half the width of the
        // second-to-last character when there is more than one.
        paddLeft = (int) ((textLineLength + intervalLength) * (sb.length() - 1)
            + (sb.length() > 1 ? mTextPaint.measureText(sb.substring(sb.length() - 2, sb.length() - 1)) / 2f : 0f)
            + textLineLength / 2 - getPaint().measureText(!TextUtils.isEmpty(sb.toString()) ? sb.toString() : ""));
      }

      setPadding(paddLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }
  };

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    width = w;
    height = h;

    //获取每个字符间线的长度
    textLineLength = (width - (totalCount - 1) * intervalLength) / totalCount;
    //设置默认setPadding值：计算文本长度值的一半
    int paddLeft = textLineLength / 2;
    setPadding(paddLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // A count of zero or less skips the slot drawing, leaving only the base text drawing.
    if (totalCount <= 0) {
      return;
    }

    /**
     * 画文本
     */
    int textStart = 0;
    for (int n = 0; n < totalCount; n++) {
      //获取文本值
      String sign = sb != null && sb.length() > n ? String.valueOf(sb.charAt(n)) : "";
      // The baseline is the vertical centre plus half the text size, which roughly centres the
      // glyph; empty slots draw an empty string.
      canvas.drawText(sign, textStart + textLineLength / 2 - (mTextPaint.measureText(sign) / 2),
          height / 2 + mTextPaint.getTextSize() / 2, mTextPaint);
      //X轴偏移
      textStart += textLineLength + intervalLength;
    }

    int lineStart = 0;
    /**
     * 画线
     */
    for (int i = 0; i < totalCount; i++) {
      // Underlines sit 3 px above the bottom edge, the same as the 3 px stroke width.
      canvas.drawLine(lineStart, height - 3, lineStart + textLineLength, height - 3, mLinePaint);
      //X轴偏移
      lineStart += textLineLength + intervalLength;
    }
  }

  //输入完成监听接口
  public interface OnVerifyInputCompleteListener {
    void onInputComplete(String strCode);
  }

  private OnVerifyInputCompleteListener listener;

  public void setOnVerifyInputCompleteListener(OnVerifyInputCompleteListener listener) {
    this.listener = listener;
  }

  /**
   * Converts sp to px, rounding to nearest: 22 sp at scaledDensity 3 gives 66.5, truncated to 66.
   */
  public int sp2px(float spValue) {
    final float fontScale = getResources().getDisplayMetrics().scaledDensity;
    return (int) (spValue * fontScale + 0.5f);
  }

  public String getVerifyCode() {
    return sb.toString();
  }

  public int getColor(int colorId) {
    return ContextCompat.getColor(getContext(), colorId);
  }
}
