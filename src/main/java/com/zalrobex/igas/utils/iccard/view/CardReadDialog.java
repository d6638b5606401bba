/*
 * Shows a modal dialog that guides the user through reading an IC card over Bluetooth, with the
 * `status` field driving the text, buttons and animations. Clicking in Start or Excp moves to
 * Read. If no reader exists yet, Read starts a Bluetooth search, and btOpened creates a
 * CardReadUtil and starts reading. A successful read moves to Success, which dismisses the dialog
 * and hands the data to the caller. A failure, a search timeout or a disconnect moves to Excp,
 * where the same button retries. dismiss releases the reader and the Bluetooth searcher.
 */
package com.zalrobex.igas.utils.iccard.view;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrobex.igas.R;
import com.zalrobex.igas.enums.MeterTypeEnum;
import com.zalrobex.igas.utils.bluetooth.BluetoothSearcher;
import com.zalrobex.igas.utils.iccard.CardReadUtil;
import com.zalrobex.igas.utils.iccard.CardUtil;
import com.zalrobex.igas.utils.iccard.Step;
import com.zalrobex.igas.view.dialog.BDialog;

public class CardReadDialog implements View.OnClickListener {
	
	Status status;
	BDialog bDialog;
	View v;
	TextView msgTV;
	Button readBtn;
	Button cancelBtn;
	ImageView readingIV;
	ImageView statusIV;
	Animation readingAni;
	AnimationDrawable statusAni;
	CardReadUtil cardUtil;
    String orgCode;
    String userNo;
    MeterTypeEnum typeEnum;
	Activity context;
	Callback callback;
	BluetoothSearcherCallback bluetoothSearcherCallback;
	/**
	 * When true, the cancel button appears in the Excp state; stopProgress hides it in every other
	 * state.
	 */
	boolean isShowCancel=false;
	
	public CardReadDialog(MeterTypeEnum typeEnum,String userNo,String orgCode,Activity context, Callback c){
		this.context=context;
		callback=c;
		v=context.getLayoutInflater().inflate(R.layout.dialog_cardread, null);
		msgTV=v.findViewById(R.id.msgTV);
		readBtn=v.findViewById(R.id.readBtn);
		cancelBtn=v.findViewById(R.id.cancelBtn);
		readBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		readingIV=v.findViewById(R.id.readingIV);
		statusIV=v.findViewById(R.id.statusIV);
		bDialog=new BDialog(context, v, new BDialog.Listener() {
			
			@Override
			public void onClose() {
				//关闭对话框，取消响应
				dismiss();
				callback.cancel();
			}
		});
		this.userNo = userNo;
		this.orgCode = orgCode;
		this.typeEnum = typeEnum;

        // Start only sets text and icons, so it can run before the search callback exists.
        stepToStatus(Status.Start, null);
		bluetoothSearcherCallback=new BluetoothSearcherCallback();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.cancelBtn){
			// Unlike closing through BDialog's listener, this dismisses without calling
			// callback.cancel().
			dismiss();
		}else{
			// Clicks during Read or Success are ignored, so a second click cannot start a parallel
			// read.
			switch (status) {
				case Start:
					stepToStatus(Status.Read, null);
					break;
				case Excp:
					stepToStatus(Status.Read, null);
					break;
				default:
					break;
			}
		}
	}
	
	public void show(){
		if(bDialog!=null){
			bDialog.show();
		}
	}
	
	public void dismiss(){
		if(bDialog!=null){
			bDialog.dismiss();
		}
		// The Bluetooth search is stopped and released too, whether or not a reader has been
		// created, so no search or connect goes on after the dialog.
		if(cardUtil!=null){
			cardUtil.release();
		}
		BluetoothSearcher.stopSearchDevice();
		BluetoothSearcher.release(context);
	}
	private void stepToStatus(Status status,String msg){
		// The new status is stored before the UI changes so that onClick sees it on the next
		// click.
		this.status=status;
		switch (status) {
			case Start:
				msgTV.setText("请插好IC卡，准备读取卡信息！");
				readBtn.setText("开始读卡");
				stopProgress(status);
				break;
			case Excp:
				if(msg==null){
					msgTV.setText("读卡异常，请重试");
				}else{
					msgTV.setText(msg);
				}
				readBtn.setText("重试");
				stopProgress(status);
				break;
			case Read:
				msgTV.setText("正在读卡...");
				startProgress();
				read();
				break;
			case Success:
				msgTV.setText("");
				readBtn.setText("");
				stopProgress(status);
				// dismiss releases cardUtil and Bluetooth here; startParse's success handler calls
				// callback.success only after this returns.
				dismiss();
				break;
		}
	}
	
	private void startProgress(){
		readBtn.setVisibility(View.GONE);
		cancelBtn.setVisibility(View.GONE);
		readingIV.setVisibility(View.VISIBLE);
		if(readingAni==null){
			readingAni = AnimationUtils.loadAnimation(context, R.anim.readcard_progress_rotate);
			LinearInterpolator lin = new LinearInterpolator();  
			readingAni.setInterpolator(lin);  
		}
		readingIV.startAnimation(readingAni);
		statusIV.setImageResource(R.drawable.anim_cardread_reading);
		// The cast needs anim_cardread_reading to inflate to an AnimationDrawable.
		statusAni=(AnimationDrawable)statusIV.getDrawable();
		statusAni.start();
	}
	
	private void stopProgress(Status status){
		readBtn.setVisibility(View.VISIBLE);
		cancelBtn.setVisibility(View.GONE);
		readingIV.setVisibility(View.GONE);
		readingIV.clearAnimation();
		switch (status) {
			case Start:
				statusIV.setImageResource(R.mipmap.cardread_prepare);
				break;
			case Excp:
				if (isShowCancel) {
					cancelBtn.setVisibility(View.VISIBLE);
				}
				statusIV.setImageResource(R.mipmap.cardread_failed);
				break;
			case Success:
				statusIV.setImageResource(R.mipmap.cardread_success);
				break;
		}
	}
	
	private void read(){
		// A reader kept from an earlier attempt is reused on retry; cardUtil is null on the first
		// read and after a disconnect.
		if(cardUtil!=null){
			startParse();
		}else{
			BluetoothSearcher.init(context, bluetoothSearcherCallback);
			// A false return means Bluetooth is off. Otherwise the outcome arrives later through
			// btOpened or btCountdown.
			if(!BluetoothSearcher.searchDevice(context)){
				stepToStatus(Status.Excp, "蓝牙被禁用，请开启蓝牙");
			}
		}
	}
	
	private void startParse(){
		cardUtil.startRead(new CardReadUtil.ReadCallback() {
			
			@Override
			public void success(Object object) {
				stepToStatus(Status.Success, null);
				callback.success(object);
			}
			
			@Override
			public void failed(String msg) {
				stepToStatus(Status.Excp, msg);
			}
		});
	}
	
	class BluetoothSearcherCallback implements BluetoothSearcher.Callback{

		@Override
		public void btOpened(String data, BluetoothSocket bt) {
			// The card type, user number and organisation code from the constructor select and
			// configure the reader.
			cardUtil=CardReadUtil.getCardReadUtil(bt, new CardReaderCallback(), CardReadDialog.this.typeEnum,CardReadDialog.this.userNo,CardReadDialog.this.orgCode);
			startParse();
		}

		@Override
		public void btCountdown() {
			// A search that counts down without opening a socket shows the default error text.
			stepToStatus(Status.Excp, null);
		}
		
	}
	
	class CardReaderCallback implements CardUtil.CardUtilCallback{

		/**
		 * Step progress is not shown; only a disconnect changes the dialog.
		 */
		@Override
		public void stepTo(Step step) {
		}

		@Override
		public void stepResult(Step step, Step.StepResult result, String msg) {
		}

		@Override
		public void bluetoothDisConnect() {
			stepToStatus(Status.Excp, null);
			cardUtil.release();
			// Clearing the reader makes the next retry search for a device again instead of
			// reusing the dead socket.
			cardUtil=null;
		}
		
	}
	
	enum Status{
		Start,
		Read,
		Excp,
		Success
	}

	public interface Callback{
		void success(Object object);
		void cancel();
	}
}
