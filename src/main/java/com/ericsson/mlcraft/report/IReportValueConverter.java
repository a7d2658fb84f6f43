package com.ericsson.mlcraft.report;

/**
 * Report Value converter
 * 
 */
public interface IReportValueConverter
{
	/**
	 * Convert the value function call. This
	 * function is used to convert the value
	 * of field to some other format before
	 * it is inserted into the report.
	 * 
	 * @param value the value to convert
	 * @return value in converted type.
	 */
	public Object convert(Object value);
}
