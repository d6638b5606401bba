/*
 * Lists the card operation steps for both card families. Each constant is tagged with its
 * transport (Bluetooth, network or none), a failure level, and a mutable progress value that the
 * write utilities assign before a run.
 */
package com.zalrobex.igas.utils.iccard;

public enum Step {
	INIT(StepType.BT),
	DOWNBIN(StepType.NET),
	CHECKVER(StepType.BT),
	SUCCESS(StepType.DEFAULT),
	CHK4442(StepType.BT), 
	SRD4442(StepType.BT),
	PARSE4442_INFO(StepType.NET), 
	CHECK4442_DATA(StepType.NET),
	RSCT4442(StepType.BT,FailedLevel.CRITICAL),
	CSC4442(StepType.BT,FailedLevel.CRITICAL),
	SWR44442(StepType.BT),
	
	CHK102(StepType.BT), 
	RSCT102(StepType.BT,FailedLevel.CRITICAL),
	SRD102_01602(StepType.BT),
	CSC102(StepType.BT,FailedLevel.CRITICAL),
	BUYGAS(StepType.NET),
	SRD102_10064(StepType.BT),
	SWR102_10064(StepType.BT),
	SYN(StepType.NET),
	
	PARSE_GC102_INFO(StepType.NET);
	
	/**
	 * No constant passes a value to its constructor, so every value is 0 until setValue is called.
	 * The value is shared by all code that uses the constant.
	 */
	private int value=0;
	private StepType stepType=StepType.DEFAULT;
	private FailedLevel level=FailedLevel.NORMAL;
	Step(StepType stepType){
		this.stepType=stepType;
		level=FailedLevel.NORMAL;
	}
	Step(StepType stepType,int value){
		this.value=value;
		this.stepType=stepType;
		level=FailedLevel.NORMAL;
	}
	
	/**
	 * Only the RSCT and CSC steps use this constructor, and each of them passes CRITICAL. Every
	 * other step stays NORMAL.
	 */
	Step(StepType stepType,FailedLevel level){
		this.stepType=stepType;
		this.level=level;
	}
	Step(StepType stepType,FailedLevel level,int value){
		this.value=value;
		this.stepType=stepType;
		this.level=level;
	}
	
	public static enum StepResult{
		SUCCESS,FAILED,TIMEOUT
	}
	
	public static enum FailedLevel{
		NORMAL,CRITICAL
	}
	
	public static enum StepType{
		BT,NET,DEFAULT
	}
	
	public StepType StepType(){
		return stepType;
	}
	
	public int getValue() {
		return value;
	}

	public void setValue(int val){
		value=val;
	}
	
	public FailedLevel Level(){
		return level;
	}
}
