/*
 * Registry of pending operations. Each one is filed under a category and its group name and is
 * indexed by a generated id, so it can be found by id alone but deleted only together with its
 * category. saveOperation adds to both HashMaps, and deleteOperation removes from both.
 */
package com.calrovia.commonlogic.logicmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 异步操作表,用于维持多个异步操作
 */
public class OperationTable {
	/**
	 * 操作表
	 */
	private Map<String, Map<String, List<Operation>>> categoryMap;
	private Map<Long, Operation> operationById;
	private long idCounter;
	private static Random random = new Random();
	//为id取模的模数
	private static int idModulus = 10000;

	/**
	 * 构造函数
	 * 
	 */
	OperationTable() {
		this.categoryMap = new HashMap<String, Map<String, List<Operation>>>();
		this.operationById = new HashMap<Long, Operation>();
		this.idCounter = 0;
	}

	/**
	 * 保存操作
	 * @return Long 操作id
	 */
	public long saveOperation(String category, Operation operation) {
		if (operation == null
		||category == null) {
			// Returns 0 and stores nothing; the operation keeps its previous id.
			return 0;
		}
		Map<String, List<Operation>> groups = null;
		if (this.categoryMap.containsKey(category)) {
			groups = this.categoryMap.get(category);
		} else {
			groups = new HashMap<String, List<Operation>>();
			this.categoryMap.put(category, groups);
		}
		List<Operation> operations = null;
		String groupName = operation.getGroupName();
		if (groups.containsKey(groupName)) {
			operations = groups.get(groupName);
		} else {
			operations = new ArrayList<Operation>();
			groups.put(groupName, operations);
		}
		// The id is set before the operation goes into either map, so both see the same value.
		operation.setOperationId(this.generateOperationId());
		operations.add(operation);
		this.operationById.put(operation.getOperationId(), operation);
		return operation.getOperationId();
	}

	/**
	 * 获取操作
	 */
	public Operation getOperation(long operationId) {
		if (this.operationById.containsKey(operationId)) {
			return this.operationById.get(operationId);
		}
		return null;
	}

	/**
	 * 删除操作
	 */
	public void deleteOperation(String category, long operationId) {
		Operation operation = this.getOperation(operationId);
		if (operation == null
		||category == null) {
			return;
		}

		Map<String, List<Operation>> groups = null;
		if (this.categoryMap.containsKey(category)) {
			groups = this.categoryMap.get(category);
		}
		if (groups != null) {
			Iterator<String> iter = groups.keySet().iterator();
			while (iter.hasNext()) {
				// Operation does not override equals, so remove matches this exact object; the id
				// index is cleared only when it was found in this category.
				if (groups.get(iter.next()).remove(operation)) {
					this.operationById.remove(operation.getOperationId());
					return;
				}
			}

		}
	}

	private long generateOperationId() {
		long id = this.idCounter;
		id = ++this.idCounter;
		// Keeps the last four decimal digits of the counter: the 10001st call gives 1.
		id = id % idModulus;
		long timeMillis = System.currentTimeMillis();
		timeMillis = timeMillis + random.nextInt(Integer.MAX_VALUE);
		// The counter is appended as digits, not added: a time-plus-random value of 1234567890123
		// with id 7 gives 12345678901237. Long.parseLong throws when the digits exceed the long
		// range, and then the plain sum is used.
		String idStr = ""+timeMillis+id;
		long rId = 0;
		try{
			rId = Long.parseLong(idStr);
		}catch (Exception e){
			rId = timeMillis+id;
		}
		return rId;
	}
}
