/* Builds the candidate-data block of KSInfo2015/ShowInfo.aspx in place of the page's own
   BuildKsInfo() call: a table of the values the page carries in its hidden inputs.
   HttpInterfaces.checkKs joins the lines of this file, so every statement ends with ";". */
(function () {
	var fields = [["姓名", "xm"], ["性别", "xb"], ["考生号", "ksh"], ["报名序号", "bmxh"],
		["身份证号", "sfzh"], ["科类", "kl"], ["毕业学校", "byxx"]];
	var html = "<table class=\"ksinfo\">";
	for (var i = 0; i < fields.length; i++) {
		var input = document.getElementById(fields[i][1]);
		var value = input ? input.value : "";
		html += "<tr><td>" + fields[i][0] + "</td><td>" + value + "</td></tr>";
	}
	html += "</table>";
	document.getElementById("ksinfo").innerHTML = html;
})();
