package welnetix.welnetix.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker for a text field holding a date as "yyyy-MM-dd " (with the trailing space).
 */
public class DateTimePickDialogUtil {

	private static final String FORMAT = "yyyy-MM-dd ";
	private Activity activity;
	private String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * Opens the picker at initDateTime and writes the picked date back into inputDate.
	 */
	public void dateTimePicKDialog(final EditText inputDate) {
		final SimpleDateFormat format = new SimpleDateFormat(FORMAT);
		final Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				calendar.set(year, month, dayOfMonth);
				inputDate.setText(format.format(calendar.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
