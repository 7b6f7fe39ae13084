/*
 * Dialog preference that reports text-to-speech status rather than storing a value. Each time the
 * dialog view is bound it reads availability flags from WordApplication and sets checkmarks for
 * the engine, the source language and the target language. It shows the warning text and symbol
 * only when TTS is not available overall. onDialogClosed does nothing, so OK and Cancel both just
 * close the dialog.
 */
package cc.lorderio.preferences;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.lorderio.R;
import cc.lorderio.lib.WordApplication;

public class TTSStatusPreference extends DialogPreference {
	private Context ctx;

	public TTSStatusPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context is kept so onBindDialogView can reach resources and the WordApplication.
		ctx = context;
		setDialogLayoutResource(R.layout.dlg_tts_status);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);

		// Clears the dialog icon, so the dialog shows none.
		setDialogIcon(null);
	}

	/*
	 * shows availability of the TTS engine and of the source and target languages
	 */
	@Override
	protected void onBindDialogView(View view) {
		WordApplication app = (WordApplication) ctx.getApplicationContext();
		ImageView mcheckmark;

		mcheckmark = (ImageView) view.findViewById(R.id.dlg_ttsstat_nw_iv_ttsengine);
		// The checkmark image is set only when the feature is available; otherwise the image from
		// the layout stays.
		if (app.isTtsEngineAvailable()) mcheckmark.setImageResource(R.drawable.ic_checkmark);

		TextView mTextViewSourceLanguage = (TextView) view.findViewById(R.id.dlg_ttsstat_nw_tv_sLang);
		mTextViewSourceLanguage.setText(ctx.getResources().getString(R.string.tts_nw_tv_sourcelang)+": "+app.getSourceLanguage().toString());
		mcheckmark = (ImageView) view.findViewById(R.id.dlg_ttsstat_nw_iv_sLang);
		if (app.isTtsSourceLanguageAvailable()) mcheckmark.setImageResource(R.drawable.ic_checkmark);


		TextView mTextViewTargetLanguage = (TextView) view.findViewById(R.id.dlg_ttsstat_nw_tv_tLang);
		mTextViewTargetLanguage.setText(ctx.getResources().getString(R.string.tts_nw_tv_targetlang)+": "+app.getTargetLanguage().toString());
		mcheckmark = (ImageView) view.findViewById(R.id.dlg_ttsstat_nw_iv_tLang);
		if (app.isTtsTargetLanguageAvailable()) mcheckmark.setImageResource(R.drawable.ic_checkmark);

		TextView textViewMessage = (TextView) view.findViewById(R.id.dlg_ttsstat_nw_message);
		mcheckmark = (ImageView) view.findViewById(R.id.dlg_ttsstat_nw_iv_symbol);
		// The message and symbol are hidden when TTS is available and shown otherwise, so they
		// reflect the state each time the dialog opens.
		if (app.isTtsAvailable()) {
			textViewMessage.setVisibility(View.GONE);
			mcheckmark.setVisibility(View.GONE);
		}
		else {
			textViewMessage.setVisibility(View.VISIBLE);
			mcheckmark.setVisibility(View.VISIBLE);
		}
		super.onBindDialogView(view);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
	}

}
